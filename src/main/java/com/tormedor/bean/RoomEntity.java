package com.tormedor.bean;

/**
 * The current room, kept in SpUtils as JSON. No member is read yet.
 */
public class RoomEntity {
}
