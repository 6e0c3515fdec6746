package com.zenlemex.chatapp.mine.setting

import com.gj.basemodule.base.BaseMFragmentActivity

/** The detail of a report about a user (from_type, report_id, user_id, user_nickname). Its own work is not part of this build: the page only opens. */
class ReportDetailActivity : BaseMFragmentActivity() {}
