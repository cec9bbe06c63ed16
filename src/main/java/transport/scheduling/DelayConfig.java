package transport.scheduling;
