// Stands in for the Qiniu IM SDK (floo/BMX, im.floo.manager.ChatRoomManager): joins and leaves chat
// rooms for the signed-in user.
package im.floo.manager;

import im.floo.BMXCallBack;
import im.floo.floolib.BMXErrorCode;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class ChatRoomManager {
    private final Executor executor;
    private final UserManager userManager;
    private final Set<Long> rooms = ConcurrentHashMap.newKeySet();

    public ChatRoomManager(Executor executor, UserManager userManager) {
        this.executor = executor;
        this.userManager = userManager;
    }

    public void join(long roomId, BMXCallBack callBack) {
        executor.execute(() -> {
            BMXErrorCode code;
            if (!userManager.isSignedIn()) {
                code = BMXErrorCode.UserNotLogin;
            } else {
                code = rooms.add(roomId) ? BMXErrorCode.NoError : BMXErrorCode.GroupMemberExist;
            }
            if (callBack != null) callBack.onResult(code);
        });
    }

    public void leave(long roomId, BMXCallBack callBack) {
        executor.execute(() -> {
            BMXErrorCode code = rooms.remove(roomId) ? BMXErrorCode.NoError : BMXErrorCode.GroupNotMember;
            if (callBack != null) callBack.onResult(code);
        });
    }
}
