package com.hubspot.content;

/**
 * The product area (Amplitude app) that an Amplitude message belongs to. Its name is sent as the
 * app name (see {@link AmplitudeIdentifyInfo}). The code names no area, so none is listed here.
 */
public enum ProductArea {
}
