package com.module.function.virusscan.update;

//占位类现在暂时用不到
class EmptyPlaceholder {
    
}
