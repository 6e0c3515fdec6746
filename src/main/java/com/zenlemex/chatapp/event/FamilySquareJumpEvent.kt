package com.zenlemex.chatapp.event

/** Open the family square. */
class FamilySquareJumpEvent
