/*
 * Holds a domain name, an IP string and a timestamp together.
 */
package com.iflytek.edu.ai.base.dns.bean

class EDUAIDNSBean {
    var timestamp : Long = 0

    var domain : String = ""

    var ip : String = ""
}
