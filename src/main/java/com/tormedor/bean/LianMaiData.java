package com.tormedor.bean;

/**
 * Link-mic data kept by the detail presenters; no member is read yet.
 */
public class LianMaiData {
}
