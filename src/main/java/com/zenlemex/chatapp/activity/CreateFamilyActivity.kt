package com.zenlemex.chatapp.activity

import com.gj.basemodule.base.BaseMFragmentActivity

/** Creating a family. Its own work is not part of this build: the page only opens. */
class CreateFamilyActivity : BaseMFragmentActivity()
