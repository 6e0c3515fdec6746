/*
 * Mutable holder for one effect entry's text fields: id, name, description, icon, zip and material
 * URLs, type, ganId, use count and a full-model marker. Every field is a String and stays null
 * until its setter runs, since there is no constructor other than the default one. Callers read
 * and write it only through the getter and setter pairs.
 */
package syvavan.senseme.com.effects.display.JsonUtil;

public class EffectsInfo {


  private String id;
  private String effectName;
  private String effectDesc;
  private String iconUrl;
  /**
   * Kept as a String, not a boolean, so what counts as true is decided by whoever reads it.
   */
  private String ifFullModel;
  /**
   * The count is stored as text, so any arithmetic on it must first parse it and cope with null or
   * non-numeric values.
   */
  private String effectUseCount;
  private String type;
  private String ganId;
  private String postMeterialUrl;
  private String preMeterialUrl;
  private String zipUrl;

  /**
   * Prints only the id, so log lines never show the other fields; with no id set this yields "id
   * =null".
   */
  @Override
  public String toString() {
    return "id =" + id;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getEffectName() {
    return effectName;
  }

  public void setEffectName(String effectName) {
    this.effectName = effectName;
  }

  public String getEffectDesc() {
    return effectDesc;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public void setEffectDesc(String effectDesc) {
    this.effectDesc = effectDesc;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public String getEffectUseCount() {
    return effectUseCount;
  }

  public String getGanId() {
    return ganId;
  }

  public String getIfFullModel() {
    return ifFullModel;
  }

  public String getPostMeterialUrl() {
    return postMeterialUrl;
  }

  public String getPreMeterialUrl() {
    return preMeterialUrl;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setGanId(String ganId) {
    this.ganId = ganId;
  }

  public void setEffectUseCount(String effectUseCount) {
    this.effectUseCount = effectUseCount;
  }

  public void setIfFullModel(String ifFullModel) {
    this.ifFullModel = ifFullModel;
  }

  public void setPostMeterialUrl(String postMeterialUrl) {
    this.postMeterialUrl = postMeterialUrl;
  }

  public void setPreMeterialUrl(String preMeterialUrl) {
    this.preMeterialUrl = preMeterialUrl;
  }

  public String getZipUrl() {
    return zipUrl;
  }

  public void setZipUrl(String zipUrl) {
    this.zipUrl = zipUrl;
  }
}
