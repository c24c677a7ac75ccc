/*
 * Declares JNA bindings to the native library loaded under the name "srp": logging controls, proxy
 * setup and teardown, and a configuration struct passed by pointer to srp_tcp_proxy_create.
 * INSTANCE loads the library when the interface is first initialized, so a missing library fails
 * on first use.
 */
package cn.org.bjca.signet.coss.impl.utils.gateway;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;

import java.util.Arrays;
import java.util.List;

public interface CLibrary extends Library {

    CLibrary INSTANCE = Native.load("srp", CLibrary.class);

    void srp_set_log_flags(int flags);

    void srp_set_log_level(int level);

    int srp_tcp_proxy_close(int connId, int svrType);

    /**
     * connId and auth are out-parameters that the native side fills through IntByReference; the
     * int result is passed back unchanged.
     */
    int srp_tcp_proxy_create(String host, int port, IntByReference connId, IntByReference auth, int cmdtype,
                             SrpConfig.SrpConfigByReference cfg);

    int srp_tcp_proxy_create_with_json(String jsonBuf, IntByReference connId);

    int srp_proxy_init();

    class SrpConfig extends Structure {
        public String crlFile;
        public String crlFormat;
        public String caFile;
        public String caPath;
        public String caFormat;
        public Pointer caCertData;
        public int caCertDataLen;

        public String signCertFile;
        public String signKeyFile;
        public String signKeyPassword;
        public Pointer signCertData;
        public int signCertDataLen;
        public Pointer signKeyData;
        public int signKeyDataLen;

        public String encCertFile;
        public String encKeyFile;
        public String encKeyPassword;
        public Pointer encCertData;
        public int encCertDataLen;
        public Pointer encKeyData;
        public int encKeyDataLen;

        public String skfDriverPath;
        public String skfPin;

        /**
         * JNA lays out the struct in this order, so it must match the C declaration, and a new
         * field needs an entry here in the same position. Strings map to char pointers, and each
         * Pointer travels with its int length.
         */
        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList("crlFile", "crlFormat", "caFile", "caPath", "caFormat", "caCertData",
                    "caCertDataLen", "signCertFile", "signKeyFile", "signKeyPassword", "signCertData",
                    "signCertDataLen", "signKeyData", "signKeyDataLen", "encCertFile", "encKeyFile",
                    "encKeyPassword", "encCertData", "encCertDataLen", "encKeyData", "encKeyDataLen",
                    "skfDriverPath", "skfPin");
        }

        /**
         * Marks the struct to be passed as a pointer, which the cfg parameter expects.
         */
        public static class SrpConfigByReference extends SrpConfig implements Structure.ByReference {
        }
    }
}
