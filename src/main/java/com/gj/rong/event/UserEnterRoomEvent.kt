package com.gj.rong.event

/**
 * A user entered the room: uid, nickName, headPic, and what the entry shows (mountId with
 * androidSvgaMount / androidMount / androidVapMount, mountName, mountAction, entryEffect,
 * entryEffectImg, honorIcon, wealthLevel).
 */
class UserEnterRoomEvent(val data: Map<String, String>?)
