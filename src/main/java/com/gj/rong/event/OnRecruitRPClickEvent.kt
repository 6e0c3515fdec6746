/*
 * Event pairing a MessageContent with a position that defaults to zero.
 */
package com.gj.rong.event

import com.gj.rong.rongTim.MessageContent

class OnRecruitRPClickEvent(val msg:MessageContent,val position: Int = 0)
