package com.module.function.virusscan;

/**
 *病毒信息模块公共类
 */
public class VirusCommon {
}
