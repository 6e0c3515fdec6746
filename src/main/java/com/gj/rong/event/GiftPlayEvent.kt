/*
 * Carries a blocking queue of GiftPlayData together with a target id string.
 */
package com.gj.rong.event

import com.gj.rong.gift.GiftPlayData
import java.util.concurrent.LinkedBlockingQueue

class GiftPlayEvent(val queen: LinkedBlockingQueue<GiftPlayData>, val targetId: String)
