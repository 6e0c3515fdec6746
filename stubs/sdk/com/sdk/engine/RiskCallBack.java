/*
 * Stand-in for the internals of a device risk-control SDK (a service that is not part of this
 * build): the engine keeps whether it was initialised and issues no device id and no token.
 */
package com.sdk.engine;

public interface RiskCallBack {
}
