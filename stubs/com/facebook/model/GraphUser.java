// Stand-in for Facebook's user model.
package com.facebook.model;

public interface GraphUser {
}
