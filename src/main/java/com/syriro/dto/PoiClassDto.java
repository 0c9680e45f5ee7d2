package com.syriro.dto;

import java.io.Serializable;

/**
 * Description :交通、宾馆、饭馆、购物 etc.等标记....poiclass
 */

public class PoiClassDto implements Serializable {
}
