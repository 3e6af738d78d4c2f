// Stands in for the Qiniu IM SDK (floo/BMX, im.floo.floolib.BMXErrorCode): result codes used here.
package im.floo.floolib;

public enum BMXErrorCode {
    NoError, GeneralError, InvalidParam, NotFound, UserNotLogin, GroupMemberExist, GroupNotMember
}
