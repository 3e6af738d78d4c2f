// Stands in for com.rjsz.frame.bigdata.ums.ActionParam of the publisher's analytics SDK (not served by any registry).
package com.rjsz.frame.bigdata.ums;

public class ActionParam {
  public String action_type;
  public String action_title;
  public String group_type;
  public String passive_type;

  public String getAction_type() { return action_type; }
  public void setAction_type(String v) { action_type = v; }
  public String getAction_title() { return action_title; }
  public void setAction_title(String v) { action_title = v; }
  public String getGroup_type() { return group_type; }
  public void setGroup_type(String v) { group_type = v; }
  public String getPassive_type() { return passive_type; }
  public void setPassive_type(String v) { passive_type = v; }
}
