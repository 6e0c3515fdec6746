package com.gj.basemodule.model

/** Where the beauty effects' model file is (from the server). */
class SenseModel(val url: String = "", val md5: String? = null)
