// Stands in for the Qiniu IM SDK (floo/BMX, im.floo.manager.UserManager): sign-in is a plain
// stand-in that accepts any id with a non-empty password.
package im.floo.manager;

import im.floo.BMXCallBack;
import im.floo.floolib.BMXErrorCode;

import java.util.concurrent.Executor;

public class UserManager {
    private final Executor executor;
    private volatile long userId;

    public UserManager(Executor executor) {
        this.executor = executor;
    }

    public void signInById(long userId, String password, BMXCallBack callBack) {
        executor.execute(() -> {
            BMXErrorCode code = BMXErrorCode.InvalidParam;
            if (userId > 0 && password != null && !password.isEmpty()) {
                this.userId = userId;
                code = BMXErrorCode.NoError;
            }
            if (callBack != null) callBack.onResult(code);
        });
    }

    public void signOut(BMXCallBack callBack) {
        executor.execute(() -> {
            userId = 0;
            if (callBack != null) callBack.onResult(BMXErrorCode.NoError);
        });
    }

    /**
     * The token is ignored and only sign-in state decides the result; the real SDK registers it
     * with its server for push.
     */
    public void bindDevice(String token, BMXCallBack callBack) {
        executor.execute(() -> {
            BMXErrorCode code = BMXErrorCode.UserNotLogin;
            if (isSignedIn()) {
                code = BMXErrorCode.NoError;
            }
            if (callBack != null) callBack.onResult(code);
        });
    }

    public boolean isSignedIn() {
        return userId > 0;
    }
}
