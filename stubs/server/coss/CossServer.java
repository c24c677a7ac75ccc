// Replacement of the COSS server (the collaborative signing server the SDK talks to), which can't be had
// here: an in-process HTTP server on 127.0.0.1 keeping its state in memory. Protocol: POST /mobile/v1/<name>,
// JSON bodies, reply envelope {status, message, data} (status 200 = success). The public methods below stand for
// what a business system does on the real server (users, activation codes, sign jobs, certificate actions).
package server.coss;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.AlgPolicy;
import cn.org.bjca.gaia.assemb.param.BjcaKey;
import cn.org.bjca.gaia.assemb.util.CollaborateUtil;
import cn.org.bjca.gaia.assemb.util.PkiEngine;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.crypto.signers.StandardDSAEncoding;
import org.bouncycastle.operator.ContentSigner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class CossServer {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long CHALLENGE_LIFE = 5 * 60 * 1000L;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final PkiEngine engine = new PkiEngine();
    private final CollaborateUtil collab = new CollaborateUtil(engine);
    /**
     * Each instance draws a new random CA key, so caCert and every user certificate chain only to
     * this process's self-signed test CA, which the next CossServer replaces, whereas certificates
     * from the real server chain to a CA that outlives any one process.
     */
    private final BigInteger caKey = PkiEngine.random();
    private final BjcaKey caPub;
    private final byte[] caCert;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>(); // activation code -> user id
    private final Map<String, String> tokens = new HashMap<>(); // access token -> user id
    private final Map<String, Job> jobs = new LinkedHashMap<>();
    private final Map<String, Challenge> challenges = new HashMap<>();
    private final Map<String, Auth> auths = new LinkedHashMap<>();
    private HttpServer http;
    private String url;

    private static class User {
        String id, name, idNo, department, mobile, keyId, lastImg, autoSign = "CLOSED", autoSignEnd;
        BigInteger d2; // the server's key share
        byte[] pub, cert; // joint public key P, its certificate
        boolean delay, waiting, updated, revoked;
        int autoSignTime;
        final Map<String, String> images = new LinkedHashMap<>();
    }

    private static class Job {
        String id, owner, title, dataType, description = "", status = "UNSIGN", refuseReason, signImgId, delegate;
        byte[] data;
        long created, updated, expires;
    }

    /** Entry 0: the challenge (or the sign job); entries 1..: the user's open jobs, for batchSignFinish. */
    private static class Challenge {
        String user, job;
        String[] jobs;
        BigInteger[] ks; // the server's nonces (it opens each entry with [k]G)
        byte[][] es, parts; // parts: the client's halves qb, r2, s2, 32 bytes per entry
        long done;
    }

    private static class Auth {
        String id, from, to, endTime, status = "WAIT";
    }

    private static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public CossServer() {
        try {
            caPub = new BjcaKey(PkiEngine.G.multiply(caKey).getEncoded(false));
        } catch (PkiException e) {
            throw new IllegalStateException(e);
        }
        caCert = certificate("Test SM2 CA", "CA", caPub.getEncoded(), true);
    }

    // ---- what a business system does ----

    /** Starts listening on a free port of 127.0.0.1; returns the base URL (the SDK's servURL). */
    public synchronized String start() {
        if (http == null) {
            try {
                // Port 0 takes a free port and the loopback address keeps the server on this
                // machine, so the SDK must be given url() on each run, whereas the real server has
                // a fixed address that the SDK reaches over the network.
                http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            http.createContext("/", this::exchange);
            http.start();
            url = "http://127.0.0.1:" + http.getAddress().getPort();
        }
        return url;
    }

    public synchronized String url() {
        return url;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** A department user (no activation code); returns the user id (msspId). */
    public synchronized String createUser(String name, String idNo, String department, String mobile) {
        User u = new User();
        u.id = id("U");
        u.name = name;
        u.idNo = idNo;
        u.department = department;
        u.mobile = mobile;
        users.put(u.id, u);
        return u.id;
    }

    /** An activation code for the user; with delayCert the certificate waits for {@link #releaseCert}. */
    public synchronized String createAuthCode(String userId, boolean delayCert) {
        user(userId).delay = delayCert;
        String code;
        do {
            code = String.format("%08d", RANDOM.nextInt(100000000));
        } while (codes.containsKey(code));
        codes.put(code, userId);
        return code;
    }

    public synchronized String createAuthCode(String name, String idNo, String department, String mobile, boolean delayCert) {
        return createAuthCode(createUser(name, idNo, department, mobile), delayCert);
    }

    public synchronized void releaseCert(String userId) {
        user(userId).waiting = false;
    }

    /** A new certificate for the same key; the client learns of it through getToken/certState. */
    public synchronized void renewCert(String userId) {
        User u = user(userId);
        issue(u);
        u.updated = true;
    }

    public synchronized void revokeCert(String userId) {
        user(userId).revoked = true;
    }

    /** A sign job for the user, valid 7 days: data to sign, or a 32-byte hash when isHash. */
    public String createSignJob(String userId, String title, byte[] data, boolean isHash) {
        return createSignJob(userId, title, isHash ? "HASH" : "DATA", data, 7 * 86400000L);
    }

    /** dataType: DATA, HASH, PDF or WEB_SEAL; validMillis <= 0 gives an expired job. */
    public synchronized String createSignJob(String userId, String title, String dataType, byte[] data, long validMillis) {
        user(userId);
        if ("HASH".equals(dataType) && data.length != 32) {
            throw new IllegalArgumentException("a hash job needs 32 bytes");
        }
        Job j = new Job();
        j.id = id("SD_");
        j.owner = userId;
        j.title = title;
        j.dataType = dataType;
        j.data = data.clone();
        j.created = j.updated = System.currentTimeMillis();
        j.expires = j.created + validMillis;
        jobs.put(j.id, j);
        return j.id;
    }

    public byte[] caCert() {
        return caCert.clone();
    }

    public synchronized byte[] userCert(String userId) {
        return user(userId).cert;
    }

    public synchronized byte[] publicKey(String userId) {
        return user(userId).pub;
    }

    public synchronized String jobStatus(String jobId) {
        return state(job(jobId));
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject req = body.trim().isEmpty() ? new JsonObject() : gson.fromJson(body, JsonObject.class);
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith("/mobile/v1/")) {
                throw new Fail(404, "no such service: " + path);
            }
            Object data;
            synchronized (this) {
                data = dispatch(path.substring(11), req);
            }
            reply.put("status", 200);
            reply.put("message", "成功");
            reply.put("data", data);
        } catch (Fail f) {
            reply.put("status", f.status);
            reply.put("message", f.getMessage());
        } catch (RuntimeException e) {
            reply.put("status", 500);
            reply.put("message", String.valueOf(e));
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object dispatch(String op, JsonObject req) {
        switch (op) {
            case "checkAuthCode": return checkAuthCode(req);
            case "reqCert": return reqCert(req);
            case "getToken": return getToken(req);
            case "certState": return certState(caller(req));
            case "askForCert": return askForCert(req);
            case "challengePin": return challengePin(caller(req));
            case "signJob": return signJob(caller(req), req);
            case "signfinish": return signFinish(caller(req), req);
            case "batchSignFinish": return batchSignFinish(caller(req), req);
            case "serverSign": return serverSign(caller(req), req);
            case "modifyPin": return modifyPin(caller(req), req);
            case "signList": return signList(caller(req), req);
            case "authorizerSignList": return authorizerSignList(caller(req), req);
            case "refuseSignJob": return refuse(caller(req), req);
            case "setAutoSign": return setAutoSign(caller(req), req);
            case "setAutoSignTime": return setAutoSignTime(caller(req), req);
            case "userState": return userState(caller(req));
            case "uploadSignImg": return uploadSignImg(caller(req), req);
            case "getSignPic": return getSignPic(caller(req), req);
            case "departmentUsers": return departmentUsers(caller(req), req);
            case "queryAuthorList": return queryAuthorList(caller(req), req);
            case "addAuthorization": return addAuthorization(caller(req), req);
            case "updateAuthor": return updateAuthor(caller(req), req);
            case "authorizeSign": return authorizeSign(caller(req), req);
            default: throw new Fail(404, "no such service: " + op);
        }
    }

    // ---- registration, tokens, certificates ----

    private Object checkAuthCode(JsonObject req) {
        User u = codeUser(need(req, "authCode"));
        String name = str(req, "name"), idNo = str(req, "idNo");
        if ((!name.isEmpty() || !idNo.isEmpty()) && !(name.equals(u.name) && idNo.equalsIgnoreCase(u.idNo))) {
            throw new Fail(403, "用户信息不匹配");
        }
        return map("userId", u.id, "userName", u.name, "algoVersion", "1",
                "appPolicy", map("certPolicys", Arrays.asList(map("algoPolicy", "SM2", "signType", "SIGN"))));
    }

    private Object reqCert(JsonObject req) {
        String code = need(req, "authCode");
        User u = codeUser(code);
        BigInteger d2 = PkiEngine.random();
        try {
            u.pub = collab.calcJointKey(b64(req, "clientPubKey"), PkiEngine.bytes(d2));
        } catch (PkiException e) {
            throw new Fail(400, "公钥无效");
        }
        codes.remove(code);
        tokens.values().removeIf(u.id::equals);
        u.d2 = d2;
        u.keyId = id("K");
        u.revoked = u.updated = false;
        u.waiting = u.delay;
        issue(u);
        return map("userId", u.id, "userName", u.name, "keyId", u.keyId, "accessToken", token(u),
                "certStatus", u.waiting ? "WAIT" : "ACTIVE", "cert", u.waiting ? "" : b64(u.cert));
    }

    private Object getToken(JsonObject req) {
        User u = keyUser(req);
        return map("accessToken", token(u), "certUpdate", u.updated);
    }

    private Object certState(User u) {
        if (u.revoked) {
            throw new Fail(89004041, "证书已注销");
        }
        return map("updated", u.updated);
    }

    private Object askForCert(JsonObject req) {
        User u = keyUser(req);
        if (u.revoked) {
            throw new Fail(89004041, "证书已注销");
        }
        if (u.waiting) {
            return map("certStatus", "WAIT", "cert", "");
        }
        u.updated = false;
        return map("certStatus", "ACTIVE", "cert", b64(u.cert));
    }

    private Object userState(User u) {
        return map("userStateCode", u.revoked ? "89004041" : u.waiting ? "89003038" : "0x00000000");
    }

    // ---- signing ----

    /** A random challenge to sign; its signParame also opens a signature of each open job (see batchSignFinish). */
    private Object challengePin(User u) {
        ready(u);
        byte[] e = new byte[32];
        RANDOM.nextBytes(e);
        List<Job> open = new ArrayList<>();
        for (Job j : jobs.values()) {
            if ((u.id.equals(j.owner) || u.id.equals(j.delegate)) && "UNSIGN".equals(state(j))) {
                open.add(j);
            }
        }
        return challenge(u, id("CP_"), null, e, e, "HASH", open);
    }

    private Object signJob(User u, JsonObject req) {
        ready(u);
        Job j = openJob(u, need(req, "signJobId"));
        boolean hash = "HASH".equals(j.dataType);
        return challenge(u, j.id, j.id, hashOf(j, u), j.data, hash ? "HASH" : "CLEAR_DATA", new ArrayList<>());
    }

    /** signParame = [k0]G, then [ki]G || ei for each batch job (CollaborateUtil.semSign's input). */
    private Object challenge(User u, String id, String job, byte[] e, byte[] data, String dataType, List<Job> batch) {
        Challenge c = new Challenge();
        c.user = u.id;
        c.job = job;
        int n = batch.size() + 1;
        c.jobs = new String[n];
        c.ks = new BigInteger[n];
        c.es = new byte[n][];
        ByteArrayOutputStream open = new ByteArrayOutputStream();
        for (int i = 0; i < n; i++) {
            c.jobs[i] = i == 0 ? job : batch.get(i - 1).id;
            c.ks[i] = PkiEngine.random();
            c.es[i] = i == 0 ? e : hashOf(batch.get(i - 1), u);
            open.writeBytes(PkiEngine.G.multiply(c.ks[i]).getEncoded(false));
            if (i > 0) {
                open.writeBytes(c.es[i]);
            }
        }
        challenges.put(id, c);
        return map("algoPolicy", "SM2", "signType", "SIGN", "data", b64(data), "dataType", dataType,
                "signParame", b64(open.toByteArray()), "chalPinId", id);
    }

    /**
     * clientSignature = qb;r2;s2, the client's halves (CollaborateUtil.semSign). The server finishes entry 0
     * (clientSemSign with d2 and its nonce); a result that fails under the certified key means a wrong PIN.
     */
    private Object signFinish(User u, JsonObject req) {
        String id = need(req, "signJobId");
        Challenge c = challenges.get(id);
        if (c == null || !c.user.equals(u.id) || c.done != 0) {
            throw new Fail(404, "挑战不存在");
        }
        String[] parts = need(req, "clientSignature").split(";");
        try {
            c.parts = new byte[][]{decode(parts[0]), decode(parts[1]), decode(parts[2])};
        } catch (RuntimeException e) {
            throw new Fail(400, "客户端签名格式错误");
        }
        for (byte[] p : c.parts) {
            if (p.length != 32 * c.ks.length) {
                throw new Fail(400, "客户端签名格式错误");
            }
        }
        byte[] sig = finishHalf(c, 0, u);
        if (sig == null) {
            challenges.remove(id);
            throw new Fail(403, "PIN口令错误");
        }
        c.done = System.currentTimeMillis();
        if (c.job != null) {
            finish(openJob(u, c.job), u, str(req, "signImg"));
        }
        return map("signature", b64(sig));
    }

    /** Signs the listed jobs that the completed challenge opened, from the client's halves. */
    private Object batchSignFinish(User u, JsonObject req) {
        String id = need(req, "chalPinId");
        Challenge c = completed(u, id);
        List<Job> list = new ArrayList<>();
        List<byte[]> sigs = new ArrayList<>();
        JsonElement ids = req.get("signJobList");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                String jobId = e.isJsonNull() ? "" : e.getAsString();
                if (jobId.isEmpty()) {
                    continue;
                }
                int i = Arrays.asList(c.jobs).indexOf(jobId);
                Job j = openJob(u, jobId);
                if (i < 1) {
                    throw new Fail(409, "签名任务不在本次PIN校验范围内: " + jobId);
                }
                byte[] sig = finishHalf(c, i, u);
                if (sig == null) {
                    throw new Fail(400, "客户端签名校验失败");
                }
                list.add(j);
                sigs.add(sig);
            }
        }
        challenges.remove(id);
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            finish(list.get(i), u, "");
            out.add(map("signJobId", list.get(i).id, "signature", b64(sigs.get(i))));
        }
        return map("signDataList", out);
    }

    /** The finished signature of entry i, or null when it does not verify under the user's key. */
    private byte[] finishHalf(Challenge c, int i, User u) {
        try {
            byte[] sig = collab.clientSemSign(Arrays.copyOfRange(c.parts[0], 32 * i, 32 * i + 32),
                    Arrays.copyOfRange(c.parts[1], 32 * i, 32 * i + 32), Arrays.copyOfRange(c.parts[2], 32 * i, 32 * i + 32),
                    PkiEngine.bytes(u.d2), PkiEngine.bytes(c.ks[i]));
            return engine.verifySignHashedData(new AlgPolicy("SM3WithSM2"), c.es[i], sig, new BjcaKey(u.pub)) ? sig : null;
        } catch (PkiException e) {
            return null;
        }
    }

    private Challenge completed(User u, String id) {
        Challenge c = challenges.get(id);
        if (c == null || c.done == 0 || !c.user.equals(u.id) || System.currentTimeMillis() - c.done > CHALLENGE_LIFE) {
            throw new Fail(403, "PIN校验未完成");
        }
        return c;
    }

    /** The server half of the two-party signature (CollaborateUtil): [qb, r2, s2] for the client's Q1 and e. */
    private Object serverSign(User u, JsonObject req) {
        ready(u);
        byte[] e = b64(req, "signHashData");
        if (e.length != 32) {
            throw new Fail(400, "摘要长度错误");
        }
        try {
            byte[][] h = collab.semSign(b64(req, "clientQ"), e, PkiEngine.bytes(u.d2));
            return Arrays.asList(b64(h[0]), b64(h[1]), b64(h[2]));
        } catch (PkiException ex) {
            throw new Fail(400, ex.getMessage());
        }
    }

    private Object modifyPin(User u, JsonObject req) {
        completed(u, need(req, "chalPinId"));
        BigInteger t;
        try {
            t = PkiEngine.scalar(b64(req, "factor"));
        } catch (PkiException e) {
            throw new Fail(400, "参数错误: factor");
        }
        challenges.remove(need(req, "chalPinId"));
        u.d2 = u.d2.multiply(t).mod(PkiEngine.N);
        return null;
    }

    // ---- sign jobs ----

    private Object signList(User u, JsonObject req) {
        List<Job> mine = new ArrayList<>();
        for (Job j : jobs.values()) {
            if (j.owner.equals(u.id)) {
                mine.add(j);
            }
        }
        return listJobs(mine, req, str(req, "signListType"));
    }

    private Object authorizerSignList(User u, JsonObject req) {
        String from = need(req, "authorizerId");
        List<Job> handed = new ArrayList<>();
        for (Job j : jobs.values()) {
            if (j.owner.equals(from) && u.id.equals(j.delegate)) {
                handed.add(j);
            }
        }
        return listJobs(handed, req, str(req, "status"));
    }

    private Object refuse(User u, JsonObject req) {
        Job j = openJob(u, need(req, "signJobId"));
        j.status = "REFUSE";
        j.refuseReason = str(req, "refuseReason");
        j.updated = System.currentTimeMillis();
        return null;
    }

    private Object listJobs(List<Job> all, JsonObject req, String status) {
        String begin = str(req, "beginDate"), end = endOf(str(req, "endDate")), type = str(req, "jobDataType");
        String signType = str(req, "signType"), authName = str(req, "authorizedUserName");
        List<Object> hits = new ArrayList<>();
        for (Job j : all) {
            String created = time(j.created);
            User d = j.delegate == null ? null : users.get(j.delegate);
            if ((status.isEmpty() || "ALL".equals(status) || status.equals(state(j)))
                    && (begin.isEmpty() || created.compareTo(begin) >= 0) && (end.isEmpty() || created.compareTo(end) <= 0)
                    && j.title.contains(str(req, "title")) && j.description.contains(str(req, "description"))
                    && (type.isEmpty() || "ALL".equals(type) || type.equals(j.dataType))
                    && (signType.isEmpty() || "SIGN".equals(signType)) && (authName.isEmpty() || d != null && d.name.contains(authName))) {
                hits.add(map("id", j.id, "title", j.title, "dataType", j.dataType, "createtime", created, "status", state(j),
                        "description", j.description, "updatetime", time(j.updated), "signImgId", j.signImgId,
                        "refuseReason", j.refuseReason, "signType", "SIGN", "authorizedUserId", j.delegate,
                        "authorizedUserName", d == null ? null : d.name, "authorizedMobile", d == null ? null : d.mobile));
            }
        }
        int page = Math.max(1, num(req, "pageNum")), size = num(req, "pageSize");
        return map("total", hits.size(), "pageNum", page, "pageSize", size, "signList", cut(hits, page, size));
    }

    // ---- settings, pictures, users ----

    private Object setAutoSign(User u, JsonObject req) {
        String op = need(req, "operateType");
        if ("CLOSED".equals(op)) {
            u.autoSignEnd = null;
        } else if ("START".equals(op) || "UPDATE".equals(op)) {
            if ("UPDATE".equals(op) && "CLOSED".equals(u.autoSign)) {
                throw new Fail(409, "自动签名未开启");
            }
            u.autoSignEnd = need(req, "endTime");
        } else {
            throw new Fail(400, "参数错误: operateType");
        }
        u.autoSign = "CLOSED".equals(op) ? op : "START";
        return null;
    }

    private Object setAutoSignTime(User u, JsonObject req) {
        int time = num(req, "autoSignTime");
        if (time < 0) {
            throw new Fail(400, "参数错误: autoSignTime");
        }
        u.autoSignTime = time;
        return null;
    }

    private Object uploadSignImg(User u, JsonObject req) {
        return map("signImgId", keepImage(u, need(req, "signImg")));
    }

    private Object getSignPic(User u, JsonObject req) {
        String id = str(req, "signImgId");
        String img = u.images.get(id.isEmpty() ? String.valueOf(u.lastImg) : id);
        if (img == null) {
            throw new Fail(404, "签名图片不存在");
        }
        return map("signPic", img);
    }

    private Object departmentUsers(User u, JsonObject req) {
        List<Object> out = new ArrayList<>();
        for (User o : users.values()) {
            if (o != u && Objects.equals(o.department, u.department) && o.name.contains(str(req, "usernameKeyword"))) {
                boolean hasCert = o.cert != null && !o.waiting && !o.revoked;
                out.add(map("msspId", o.id, "name", o.name, "department", o.department, "requireCert", hasCert ? "0" : "1",
                        "mobile", o.mobile));
            }
        }
        return out;
    }

    // ---- authorizations ----

    private Object addAuthorization(User u, JsonObject req) {
        String name = need(req, "name"), mobile = need(req, "mobile"), endTime = need(req, "endTime");
        List<Object> out = new ArrayList<>();
        for (User o : users.values()) {
            if (o != u && Objects.equals(o.department, u.department) && o.name.equals(name) && o.mobile.equals(mobile)) {
                Auth a = new Auth();
                a.id = id("B");
                a.from = u.id;
                a.to = o.id;
                a.endTime = endTime;
                auths.put(a.id, a);
                out.add(map("businessId", a.id, "endTime", endTime));
            }
        }
        if (out.isEmpty()) {
            throw new Fail(404, "未找到被授权人");
        }
        return out;
    }

    private Object updateAuthor(User u, JsonObject req) {
        Auth a = auths.get(need(req, "businessId"));
        String status = need(req, "status");
        if (a == null) {
            throw new Fail(404, "授权不存在");
        }
        boolean answer = "AUTHORIZE".equals(status) || "REFUSE".equals(status);
        if (!answer && !"CANCEL".equals(status)) {
            throw new Fail(400, "参数错误: status");
        }
        if (answer ? !a.to.equals(u.id) : !a.to.equals(u.id) && !a.from.equals(u.id)) {
            throw new Fail(403, "无权操作该授权");
        }
        if (answer ? !"WAIT".equals(a.status) : !"WAIT".equals(a.status) && !"AUTHORIZE".equals(a.status)) {
            throw new Fail(409, "授权状态不允许该操作");
        }
        a.status = status;
        if (!str(req, "endTime").isEmpty()) {
            a.endTime = str(req, "endTime");
        }
        return null;
    }

    private Object queryAuthorList(User u, JsonObject req) {
        String status = str(req, "status");
        List<Object> given = new ArrayList<>(), got = new ArrayList<>();
        for (Auth a : auths.values()) {
            if ((status.isEmpty() || status.equals(a.status)) && (a.from.equals(u.id) || a.to.equals(u.id))) {
                User f = users.get(a.from), t = users.get(a.to);
                (a.from.equals(u.id) ? given : got).add(map("authorizerId", f.id, "authorizerName", f.name,
                        "authorizerDepartment", f.department, "authorizeeId", t.id, "authorizeeName", t.name, "endTime", a.endTime,
                        "businessId", a.id, "authorizerPhone", f.mobile, "authorizeePhone", t.mobile, "status", a.status));
            }
        }
        int sp = Math.max(1, num(req, "sPage")), ss = num(req, "sPageSize"), tp = Math.max(1, num(req, "tPage")), ts = num(req, "tPageSize");
        return map("dataList", cut(given, sp, ss), "othersList", cut(got, tp, ts), "spage", sp, "spageSize", ss,
                "stotalPage", pages(given.size(), ss), "tpage", tp, "tpageSize", ts, "ttotalPage", pages(got.size(), ts));
    }

    private Object authorizeSign(User u, JsonObject req) {
        String from = need(req, "authorizerId");
        boolean allowed = false;
        for (Auth a : auths.values()) {
            allowed |= a.from.equals(from) && a.to.equals(u.id) && "AUTHORIZE".equals(a.status)
                    && time(System.currentTimeMillis()).compareTo(endOf(a.endTime)) <= 0;
        }
        Job j = job(need(req, "signJobId"));
        if (!allowed || !j.owner.equals(from)) {
            throw new Fail(403, "未获得授权");
        }
        if (!"UNSIGN".equals(state(j))) {
            throw new Fail(409, "签名任务状态不允许该操作");
        }
        j.delegate = u.id;
        j.updated = System.currentTimeMillis();
        return map("signDataId", j.id);
    }

    // ---- helpers ----

    private User caller(JsonObject req) {
        User u = users.get(tokens.get(str(req, "accessToken")));
        if (u == null) {
            throw new Fail(401, "令牌无效");
        }
        return u;
    }

    private User user(String id) {
        User u = users.get(id);
        if (u == null) {
            throw new Fail(404, "用户不存在");
        }
        return u;
    }

    private User codeUser(String code) {
        String id = codes.get(code);
        if (id == null) {
            throw new Fail(404, "激活码无效");
        }
        return user(id);
    }

    private User keyUser(JsonObject req) {
        User u = user(need(req, "userId"));
        if (u.keyId == null || !u.keyId.equals(str(req, "keyId"))) {
            throw new Fail(403, "密钥标识不匹配");
        }
        return u;
    }

    /** The user can sign: registered, certificate issued and not revoked. */
    private void ready(User u) {
        if (u.revoked) {
            throw new Fail(89004041, "证书已注销");
        }
        if (u.waiting) {
            throw new Fail(89003038, "证书尚未生成");
        }
    }

    private Job job(String id) {
        Job j = jobs.get(id);
        if (j == null) {
            throw new Fail(404, "签名任务不存在");
        }
        return j;
    }

    /** A job the user may act on now: owned by or handed to the user, unsigned and not expired. */
    private Job openJob(User u, String id) {
        Job j = job(id);
        if (!u.id.equals(j.owner) && !u.id.equals(j.delegate)) {
            throw new Fail(403, "无权操作该签名任务");
        }
        if (!"UNSIGN".equals(state(j))) {
            throw new Fail(409, "签名任务状态不允许该操作");
        }
        return j;
    }

    private static String state(Job j) {
        return "UNSIGN".equals(j.status) && System.currentTimeMillis() > j.expires ? "EXPIRE" : j.status;
    }

    /** e for the signer: the given hash, or SM3(Z || data) with the signer's key. */
    private byte[] hashOf(Job j, User signer) {
        try {
            return "HASH".equals(j.dataType) ? j.data : engine.hashSignData(new BjcaKey(signer.pub), j.data);
        } catch (PkiException e) {
            throw new Fail(500, e.getMessage());
        }
    }

    private void finish(Job j, User signer, String img) {
        j.status = "FINISH";
        j.updated = System.currentTimeMillis();
        if (!img.isEmpty()) {
            j.signImgId = keepImage(signer, img);
        }
    }

    private static String keepImage(User u, String img) {
        String id = id("IMG");
        u.images.put(id, img);
        u.lastImg = id;
        return id;
    }

    private String token(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        return t;
    }

    private void issue(User u) {
        u.cert = certificate(u.name, u.department, u.pub, false);
    }

    private byte[] certificate(String name, String unit, byte[] pub, boolean ca) {
        long now = System.currentTimeMillis();
        ContentSigner signer = new ContentSigner() {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();

            public AlgorithmIdentifier getAlgorithmIdentifier() {
                return new AlgorithmIdentifier(GMObjectIdentifiers.sm2sign_with_sm3);
            }

            public OutputStream getOutputStream() {
                return out;
            }

            public byte[] getSignature() {
                return sign(caKey, engine.hashSignData(caPub, out.toByteArray()));
            }
        };
        try {
            X509v3CertificateBuilder b = new X509v3CertificateBuilder(
                    new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.CN, "Test SM2 CA").build(), new BigInteger(64, RANDOM),
                    new Date(now - 60000), new Date(now + 365 * 86400000L),
                    new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.CN, name).addRDN(BCStyle.OU, unit).build(),
                    new SubjectPublicKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, GMObjectIdentifiers.sm2p256v1), pub));
            b.addExtension(Extension.basicConstraints, true, new BasicConstraints(ca));
            b.addExtension(Extension.keyUsage, true, new KeyUsage(ca ? KeyUsage.keyCertSign | KeyUsage.cRLSign
                    : KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
            return b.build(signer).getEncoded();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A plain SM2 signature of e with the whole private key d (DER). */
    private static byte[] sign(BigInteger d, byte[] e) {
        BigInteger n = PkiEngine.N, ev = new BigInteger(1, e), inv = d.add(BigInteger.ONE).modInverse(n);
        while (true) {
            BigInteger k = PkiEngine.random();
            BigInteger r = ev.add(PkiEngine.G.multiply(k).normalize().getAffineXCoord().toBigInteger()).mod(n);
            BigInteger s = inv.multiply(k.subtract(r.multiply(d))).mod(n);
            if (r.signum() != 0 && !r.add(k).equals(n) && s.signum() != 0) {
                try {
                    return StandardDSAEncoding.INSTANCE.encode(n, r, s);
                } catch (IOException ex) {
                    throw new UncheckedIOException(ex);
                }
            }
        }
    }

    private static List<Object> cut(List<Object> all, int page, int size) {
        if (size <= 0) {
            return page == 1 ? all : new ArrayList<>();
        }
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int pages(int total, int size) {
        return size <= 0 ? 1 : (total + size - 1) / size;
    }

    private static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    /** An end date "yyyy-MM-dd" covers the whole day. */
    private static String endOf(String t) {
        return t.length() == 10 ? t + " 23:59:59" : t;
    }

    private static String id(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String need(JsonObject o, String key) {
        String v = str(o, key);
        if (v.isEmpty()) {
            throw new Fail(400, "缺少参数: " + key);
        }
        return v;
    }

    private static int num(JsonObject o, String key) {
        try {
            String v = str(o, key);
            return v.isEmpty() ? 0 : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误: " + key);
        }
    }

    private static byte[] b64(JsonObject o, String key) {
        try {
            return decode(need(o, key));
        } catch (IllegalArgumentException e) {
            throw new Fail(400, "参数错误: " + key);
        }
    }

    private static byte[] decode(String s) {
        return Base64.getDecoder().decode(s.trim());
    }

    private static String b64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }
}
