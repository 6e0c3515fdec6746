package com.zenlemex.chatapp.dynamic.model;

/** A user's levels as another user's page shows them, with what that page adds to the moments' model. */
public class DynamicExtraBean extends DynamicListModel {
}
