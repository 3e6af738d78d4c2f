// Stands in for the rjsz big-data analytics SDK (com.rjsz.frame.bigdata.ums.ActionParam): one
// event's parameters.
package com.rjsz.frame.bigdata.ums;

public class ActionParam {
    public String action_type;
    public String action_title;
    public String group_type;
    public String passive_type;

    @Override
    public String toString() {
        return "ActionParam{action_type=" + action_type + ", action_title=" + action_title
                + ", group_type=" + group_type + ", passive_type=" + passive_type + "}";
    }
}
