package com.gj.basemodule.route.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The live module's service, told when the beauty effects' model is ready (the live module is not part of this build). */
public interface LiveRouteService extends IProvider {
    void onSenseModelReady();
}
