// Stand-in for the headset vendor's licence server (not reachable): it refuses every request.
package stubserver;

import com.calsanor.util.AuthenticationUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers /device/deviceAuth and /device/updateKey as the app reads them: {"type":1,"data":HEX}
 * where HEX is {"result":1} (refused) in 3DES-CBC under the key and IV the app holds.
 */
final class LicenceServer {
    static final String HOST = "deviceauth.vendor.example";

    private LicenceServer() {
    }

    static byte[] refusal() {
        try {
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(AuthenticationUtils.AUTH_SECRET_KEY.getBytes(StandardCharsets.UTF_8), "DESede"),
                    new IvParameterSpec(AuthenticationUtils.AUTH_IVPARAMETER_SPEC.getBytes(StandardCharsets.UTF_8)));
            byte[] data = cipher.doFinal("{\"result\":1}".getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : data) {
                hex.append(String.format("%02X", b));
            }
            return ("{\"type\":1,\"data\":\"" + hex + "\"}").getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
