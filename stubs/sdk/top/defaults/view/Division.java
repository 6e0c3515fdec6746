/*
 * Stand-in for Division of the picker library top.defaults.view (not served by the registry): an
 * administrative division (province, city, district) as the division picker shows it.
 */
package top.defaults.view;

import java.util.List;

public interface Division extends PickerView.PickerItem {
    String getName();

    Division getParent();

    List<? extends Division> getChildren();
}
