/*
 * An empty Serializable class with no fields, methods or serialVersionUID.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

public class CancelOrder implements Serializable{
}
