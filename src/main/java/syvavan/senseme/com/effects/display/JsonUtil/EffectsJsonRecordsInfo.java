/*
 * Wraps a single string, records, with accessors; toString prints "records =null" until setRecords
 * runs.
 */
package syvavan.senseme.com.effects.display.JsonUtil;

public class EffectsJsonRecordsInfo {

  private String records;

  @Override
  public String toString() {
    return "records =" + records;
  }

  public String getRecords() {
    return records;
  }

  public void setRecords(String records) {
    this.records = records;
  }
}
