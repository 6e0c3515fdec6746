package com.gj.rong.bubble;

import com.gj.basemodule.model.LocalBean;
import com.zenlemex.login.model.MFConfig;

import java.util.List;

/** The chat bubble styles of the user's configuration. */
public class MbListProvider {

    /** The style at index, null outside the list. */
    public static LocalBean.MbListDTO getItem(int index) {
        List<LocalBean.MbListDTO> list = MFConfig.getInstance().mbList;
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }
}
