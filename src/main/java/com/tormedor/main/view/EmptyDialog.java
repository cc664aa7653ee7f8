package com.tormedor.main.view;

public class EmptyDialog {
}
