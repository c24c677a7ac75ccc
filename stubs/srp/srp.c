/*
 * Stand-in for the maker's native library "srp" (the secure gateway proxy behind
 * cn.org.bjca.signet.coss.impl.utils.gateway.CLibrary), which can't be had here. It keeps the two
 * calls the SDK makes: srp_proxy_init and srp_tcp_proxy_create_with_json. The proxy listens on
 * localIP (127.0.0.1) on a free port and forwards each connection to the JSON's host and port.
 * It forwards plain TCP: the TLS toward the target (flags, certOptions) is the maker's secret part
 * and is not done here.
 * Returns 0 and writes the local port to *port, or -1 for bad JSON, -2 for an unreachable target,
 * -3 when it cannot listen.
 * Built by the pom with the machine's gcc into target/native/libsrp.so; JNA finds it through
 * jna.library.path.
 */
#include <netdb.h>
#include <netinet/in.h>
#include <arpa/inet.h>
#include <poll.h>
#include <pthread.h>
#include <signal.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

struct proxy {
    int listener;
    struct sockaddr_storage target;
    socklen_t target_len;
};

int srp_proxy_init(void) {
    signal(SIGPIPE, SIG_IGN);
    return 0;
}

/* Points at the value of "key" in the JSON object text, or NULL. */
static const char *json_value(const char *json, const char *key) {
    char quoted[64];
    snprintf(quoted, sizeof quoted, "\"%s\"", key);
    const char *p = strstr(json, quoted);
    if (p == NULL) return NULL;
    p += strlen(quoted);
    while (*p == ' ' || *p == '\t' || *p == '\n' || *p == '\r') p++;
    if (*p++ != ':') return NULL;
    while (*p == ' ' || *p == '\t' || *p == '\n' || *p == '\r') p++;
    return p;
}

static int json_string(const char *json, const char *key, char *out, size_t size) {
    const char *p = json_value(json, key);
    if (p == NULL || *p++ != '"') return -1;
    const char *end = strchr(p, '"');
    if (end == NULL || end == p || (size_t) (end - p) >= size) return -1;
    memcpy(out, p, end - p);
    out[end - p] = 0;
    return 0;
}

static long json_int(const char *json, const char *key, long fallback) {
    const char *p = json_value(json, key);
    char *end;
    long v = p ? strtol(p, &end, 10) : 0;
    return p && end != p ? v : fallback;
}

static int write_all(int fd, const char *buf, ssize_t n) {
    while (n > 0) {
        ssize_t w = write(fd, buf, n);
        if (w <= 0) return -1;
        buf += w;
        n -= w;
    }
    return 0;
}

/* Copies both ways between a client and its target connection until both sides are closed. */
static void *pump(void *arg) {
    int fd[2] = {((int *) arg)[0], ((int *) arg)[1]};
    free(arg);
    struct pollfd p[2] = {{fd[0], POLLIN, 0}, {fd[1], POLLIN, 0}};
    char buf[16384];
    int open = 2;
    while (open > 0 && poll(p, 2, -1) > 0) {
        for (int i = 0; i < 2; i++) {
            if (p[i].fd < 0 || !(p[i].revents & (POLLIN | POLLHUP | POLLERR))) continue;
            ssize_t n = read(fd[i], buf, sizeof buf);
            if (n <= 0) {
                shutdown(fd[1 - i], SHUT_WR);
                p[i].fd = -1;
                open--;
            } else if (write_all(fd[1 - i], buf, n) < 0) {
                open = 0;
            }
        }
    }
    close(fd[0]);
    close(fd[1]);
    return NULL;
}

static int connect_target(const struct proxy *proxy) {
    int fd = socket(proxy->target.ss_family, SOCK_STREAM, 0);
    if (fd >= 0 && connect(fd, (const struct sockaddr *) &proxy->target, proxy->target_len) == 0) return fd;
    if (fd >= 0) close(fd);
    return -1;
}

static void *serve(void *arg) {
    struct proxy *proxy = arg;
    for (;;) {
        int client = accept(proxy->listener, NULL, NULL);
        if (client < 0) continue;
        int target = connect_target(proxy);
        if (target < 0) {
            close(client);
            continue;
        }
        int *pair = malloc(2 * sizeof(int));
        pair[0] = client;
        pair[1] = target;
        pthread_t thread;
        if (pthread_create(&thread, NULL, pump, pair) == 0) {
            pthread_detach(thread);
        } else {
            free(pair);
            close(client);
            close(target);
        }
    }
    return NULL;
}

int srp_tcp_proxy_create_with_json(const char *json, int *port) {
    char host[256], local_ip[64], service[16];
    long target_port = json ? json_int(json, "port", -1) : -1;
    if (json == NULL || json_string(json, "host", host, sizeof host) != 0 || target_port <= 0 || target_port > 65535) {
        return -1;
    }
    if (json_string(json, "localIP", local_ip, sizeof local_ip) != 0) strcpy(local_ip, "127.0.0.1");

    struct proxy *proxy = calloc(1, sizeof *proxy);
    struct addrinfo hints = {0}, *found, *a;
    hints.ai_socktype = SOCK_STREAM;
    snprintf(service, sizeof service, "%ld", target_port);
    if (getaddrinfo(host, service, &hints, &found) != 0) {
        free(proxy);
        return -2;
    }
    int probe = -1;
    for (a = found; a != NULL && probe < 0; a = a->ai_next) {
        memcpy(&proxy->target, a->ai_addr, a->ai_addrlen);
        proxy->target_len = a->ai_addrlen;
        probe = connect_target(proxy);
    }
    freeaddrinfo(found);
    if (probe < 0) {
        free(proxy);
        return -2;
    }
    close(probe);

    struct sockaddr_in local = {0};
    socklen_t local_len = sizeof local;
    local.sin_family = AF_INET;
    local.sin_port = htons((unsigned short) json_int(json, "localPort", 0));
    proxy->listener = socket(AF_INET, SOCK_STREAM, 0);
    pthread_t thread;
    if (proxy->listener < 0 || inet_pton(AF_INET, local_ip, &local.sin_addr) != 1
            || bind(proxy->listener, (struct sockaddr *) &local, sizeof local) != 0
            || listen(proxy->listener, 16) != 0
            || getsockname(proxy->listener, (struct sockaddr *) &local, &local_len) != 0
            || pthread_create(&thread, NULL, serve, proxy) != 0) {
        if (proxy->listener >= 0) close(proxy->listener);
        free(proxy);
        return -3;
    }
    pthread_detach(thread);
    *port = ntohs(local.sin_port);
    return 0;
}
