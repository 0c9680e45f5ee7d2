package com.syriro.dto;

/**
 * 广告信息（MessageDTO）（返回参数）
 */
public class ADMessageDto extends NewsDto {
}
