/*
 * Declares a class with no fields, methods or explicit constructors.
 */
package com.module.function.vip;

public class VipCommon
{
}
