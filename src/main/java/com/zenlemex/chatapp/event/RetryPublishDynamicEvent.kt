package com.zenlemex.chatapp.event

/** Publish the failed moment again. */
class RetryPublishDynamicEvent
