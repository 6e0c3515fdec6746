/*
 * Holds an integer ganid and two flags, needBefore and needAfter, set either directly or by
 * parsing three strings.
 */
package syvavan.senseme.com.effects.display.JsonUtil;

public class MaterialExtendInfo {

  private int ganid;
  private boolean needBefore;
  private boolean needAfter;

  public MaterialExtendInfo(int ganid, boolean needBefore, boolean needAfter) {
    this.ganid = ganid;
    this.needAfter = needAfter;
    this.needBefore = needBefore;
  }

  /**
   * Parses in order and stops at the first NumberFormatException, keeping what was set before it.
   * A flag becomes true only when its text parses to exactly 1. For example "7","x","1" gives
   * ganid 7 with both flags false, and "7","2","1" gives needBefore false and needAfter true.
   */
  public MaterialExtendInfo(String ganidStr, String needBeforeStr, String needAfterStr) {
    try {
      this.ganid = Integer.parseInt(ganidStr);
      if (Integer.parseInt(needBeforeStr) == 1) {
        this.needBefore = true;
      }

      if (Integer.parseInt(needAfterStr) == 1) {
        this.needAfter = true;
      }

    } catch (NumberFormatException e) {
      e.printStackTrace();
    }

  }

  public int getGanId() {
    return ganid;
  }

  public void setGanId(int ganid) {
    this.ganid = ganid;
  }

  public boolean isNeedAfter() {
    return needAfter;
  }

  public boolean isNeedBefore() {
    return needBefore;
  }

  public void setNeedAfter(boolean needAfter) {
    this.needAfter = needAfter;
  }

  public void setNeedBefore(boolean needBefore) {
    this.needBefore = needBefore;
  }
}
