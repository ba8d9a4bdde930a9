/**
 * Declares the JavaFX, Spring and Jackson modules the app needs, exports the launcher and
 * controller packages, and opens packages for reflection so Spring can build Main and the
 * controller and Jackson can bind the color classes.
 */
module me.lorralin.gradienttester {
    requires javafx.controls;
    requires javafx.fxml;
    requires org.controlsfx.controls;
    requires static lombok;
    requires java.desktop;
    requires spring.web;
    requires spring.boot.autoconfigure;
    requires spring.boot;
    requires spring.context;
    requires tools.jackson.databind;

    exports me.lorralin.gradienttester.controllers;
    exports me.lorralin.gradienttester;
    opens me.lorralin.gradienttester to javafx.fxml, spring.core, spring.beans, spring.context, spring.web;
    opens me.lorralin.gradienttester.controllers to spring.core, spring.beans, spring.context, spring.web;
    opens me.lorralin.gradienttester.colors to tools.jackson.databind;
}
