/*
 * Stand-in for the Umeng update service: the details of an update (the stand-in never has one).
 */
package com.umeng.update;

/**
 * Has no fields, unlike Umeng's UpdateResponse, which carries the new version's details.
 */
public class UpdateResponse
{
}
