/*
 * Holds the vmr request settings as mutable properties. The getters for vmrType, protocol, fps,
 * width and height replace a blank or zero value with a fixed default and write it back. After
 * that, later reads and toString see the default. The other fields return exactly what was set.
 */
package com.iflytek.edu.ai.llm.multispoken.bean.request

class EDUAlMultiSpokenVmrBean {
    /**
     * 是否开启vmr
     */
    var enable: Boolean = false

    /**
     * //vmr类型 默认为3D
     */
    var vmrType: String =""
        get() {
            // isBlank also catches whitespace-only values such as " ", which then become "3D". The
            // assignment sticks, so only the first read changes the field.
            if (field.isBlank()) {
                field = "3D"
            }
            return field
        }

    /**
     *
     * //拉流类型 默认为rtmp
     */
    var protocol: String =""
        get() {
            if (field.isBlank()) {
                field = "rtmp"
            }
            return field
        }

    /**
     * fps 默认15
     */
    var fps: Int = 0
        get() {
            // Only exactly 0 counts as unset; a negative value such as -1 is returned unchanged.
            if (field == 0) {
                field = 15
            }
            return field
        }

    /**
     * 头像code
     */
    var avatarId: String =""

    /**
     * 宽  默认1080
     */
    var width: Int = 0
        get() {
            if (field == 0) {
                field = 1080
            }
            return field
        }

    /**
     * 高 默认1920
     */
    var height: Int = 0
        get() {
            if (field == 0) {
                field = 1920
            }
            return field
        }

    /**
     *控制命令
     */
    var controlCommand: String =""

    /**
     * //个性化资源id
     */
    var individuationResourceId: String =""

    /**
     * 发音人
     */
    var voiceName: String =""

    /**
     * 语速
     */
    var speed: Int = 0

    /**
     * 音量
     */
    var volume: Int = 0

    /**
     * 音调
     */
    var pitch: Int = 0
    /**
     * Reading vmrType, protocol, fps, width and height here goes through their getters. Printing a
     * fresh bean therefore shows 3D, rtmp, 15, 1080 and 1920 and stores those defaults.
     */
    override fun toString(): String {
        return "EDUAlMultiSpokenVmrBean(enable=$enable, vmrType='$vmrType', protocol='$protocol', fps=$fps, avatarId='$avatarId', width=$width, height=$height, controlCommand='$controlCommand', individuationResourceId='$individuationResourceId', voiceName='$voiceName', speed=$speed, volume=$volume, pitch=$pitch)"
    }


}
