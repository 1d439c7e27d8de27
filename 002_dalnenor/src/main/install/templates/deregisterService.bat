@echo off
rem Deregisters the Windows service of CA node ###NODE_NAME###
sc stop "###NODE_NAME###"
sc delete "###NODE_NAME###"
