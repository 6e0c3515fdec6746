package syvavan.senseme.com.effects.view.widget;

/** An item of the effect menus that is joined to a material, as makeups and filters are. */
public interface LinkageEntity {
}
