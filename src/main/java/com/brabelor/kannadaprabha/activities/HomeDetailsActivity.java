package com.brabelor.kannadaprabha.activities;

/** The reader opened from the "My choice" tab: the same screen as DetailscreenAct. */
public class HomeDetailsActivity extends DetailscreenAct {
}
