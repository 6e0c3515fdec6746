/*
 * Describes a group whose id and name are fixed at construction, plus an item count and a start
 * index. Both can be changed later and both start at 0.
 */
package syvavan.senseme.com.effects.display.JsonUtil;

public class GanGroupInfo {

  private String groupId;
  private String name;
  /**
   * Neither setter checks for negative values or relates the count to the start index.
   */
  private int itemsCount = 0;
  private int startIndex =0;

  public GanGroupInfo(String groupId, String name) {
    this.groupId = groupId;
    this.name = name;
  }

  public String getGroupId() {
    return groupId;
  }

  public void setItemsCount(int itemsCount) {
    this.itemsCount = itemsCount;
  }

  public void setStartIndex(int startIndex) {
    this.startIndex = startIndex;
  }

  public int getItemsCount() {
    return itemsCount;
  }

  public int getStartIndex() {
    return startIndex;
  }

  public String getName() {
    return name;
  }
}
