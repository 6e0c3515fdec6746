package com.zenlemex.chatapp.event

/** Show the heart recommendation. */
class HeartRecommendEvent
