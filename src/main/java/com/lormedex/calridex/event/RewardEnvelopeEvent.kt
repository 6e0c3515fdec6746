package com.lormedex.calridex.event

/** A reward (isReward) or red envelope to show in the main screen's dialog queue. */
class RewardEnvelopeEvent(val rewardShowBean: com.zenlemex.chatapp.model.RewardShowBean, val isReward: Boolean)
