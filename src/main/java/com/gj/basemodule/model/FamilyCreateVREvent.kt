package com.gj.basemodule.model

/** Create a voice room (from a family). */
class FamilyCreateVREvent
