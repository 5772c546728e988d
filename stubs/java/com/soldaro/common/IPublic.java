package com.soldaro.common;

/** Stand-in for the Nitro SDK's marker interface (outside code that can't be had here). */
public interface IPublic {
}
