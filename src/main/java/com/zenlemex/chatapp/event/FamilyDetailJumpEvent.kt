package com.zenlemex.chatapp.event

/** Open a family's detail page. */
class FamilyDetailJumpEvent(val familyId: String)
