@echo off
rem Registers the Windows service of CA node ###NODE_NAME###
cd /d "%~dp0"
sc create "###NODE_NAME###" binPath= "\"%JAVA_HOME%\bin\java.exe\" -Dinnovaphone_ca_config=\"%~dp0..\config\ca_config.properties\" -Dlog4j.configuration=\"file:%~dp0..\config\ca_innovaphone_log4j-config.xml\" -cp \"%~dp0..\..\..\lib\*\" de.dalnenor.cti.innovaphone.ca.standalone.CAStarterLicenced" DisplayName= "###SERVICE_NAME###" start= auto
