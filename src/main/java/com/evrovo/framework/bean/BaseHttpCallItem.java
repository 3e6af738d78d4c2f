/*
 * Carries a server reply's success flag, message and two untyped payload fields.
 */
package com.evrovo.framework.bean;

import java.io.Serializable;

public class BaseHttpCallItem implements Serializable {


    public boolean success;
    public String msg;
    public Object obj;
    public Object attributes;
}
