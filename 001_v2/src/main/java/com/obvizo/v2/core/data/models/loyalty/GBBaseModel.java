package com.obvizo.v2.core.data.models.loyalty;

/** The common type of the loyalty programme's answers (club card, rewards...). */
public abstract class GBBaseModel {
}
