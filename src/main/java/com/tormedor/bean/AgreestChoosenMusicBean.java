package com.tormedor.bean;

/**
 * Result type of a request whose payload the app does not read.
 */
public class AgreestChoosenMusicBean {
}
