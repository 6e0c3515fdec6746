/*
 * Event object holding just a target id string and nothing else.
 */
package com.gj.rong.event

class OnConversationStateChangedEvent(val targetId:String){

}
