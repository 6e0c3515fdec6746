/*
 * Holds three strings, ganid, before and after, each null until set; toString lists all three in
 * that order.
 */
package syvavan.senseme.com.effects.display.JsonUtil;

public class JsonExtendInfo {

  private String ganid;
  private String before;
  private String after;

  @Override
  public String toString() {
    return " ganid=" + ganid + ", before=" + before + ", after=" + after;
  }

  /**
   * The accessor names use GanId while the field itself is ganid.
   */
  public String getGanId() {
    return ganid;
  }

  public String getAfter() {
    return after;
  }

  public String getBefore() {
    return before;
  }

  public void setAfter(String after) {
    this.after = after;
  }

  public void setBefore(String before) {
    this.before = before;
  }

  public void setGanId(String ganid) {
    this.ganid = ganid;
  }
}
